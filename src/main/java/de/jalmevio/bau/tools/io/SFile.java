/*
 * Reads a text file into a list of lines and writes a list of lines back to a file, one line per
 * entry. Both methods swallow I/O errors, so callers get no signal that anything failed.
 */
package de.jalmevio.bau.tools.io;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SFile {
	public static final List<String> getContent( File file )
	{
		// A missing file gives an empty list, and a read error gives the lines read before it; the
		// result is never null.
		file = file.getAbsoluteFile();
		List<String> content = new ArrayList<String>();
		if (file.exists())
		{
			BufferedReader in = null;
			try
			{
				in = new BufferedReader(new FileReader(file));
				String row = in.readLine();
				while (row != null)
				{
					content.add(row);
					row = in.readLine();
				}
			}catch (Exception e) {
			}finally{
				try
				{
					if (in != null)
						in.close();
				}catch (Exception e) {
				}
			}
		}
		return content;
	}
	/**
	 * File Write
	 * @param file
	 * @param datas
	 */
	public static void write(File file, List<String> datas)
	{
		// Missing parent directories are created first so the FileWriter can open the file; a line
		// separator follows every row.
		File folder = file.getParentFile();
		if (folder != null)
		{
			if (!folder.exists())
				folder.mkdirs();
		}
		// Write
		BufferedWriter writer;
		try
		{
			writer = new BufferedWriter(new FileWriter(file));
			try
			{
				for (String row : datas)
				{
					writer.write(row);
					writer.newLine();
				}
				writer.close();
			}catch (IOException ex) {
			}finally{
				if (writer != null)
					writer.close();
			}
		}catch (IOException ex) {
		}
	}
}
