/*
 * Base dialog that keeps its size and position in a properties file per concrete subclass and
 * restores them when it is built. Every constructor runs initialisierung, which sets the look and
 * feel, registers listeners, calls the subclass's initGui, loads the saved bounds and only then
 * shows or disposes the dialog. Moves update the in-memory properties, while closing or a
 * window-state change writes them to disk after asking ComponentInterface children to save their
 * own settings.
 */
package de.jalmevio.bau.tools.ui;

import de.jalmevio.bau.tools.ui.component.ComponentInterface;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.event.WindowStateListener;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import javax.swing.JDialog;
import javax.swing.UIManager;

public abstract class SDialog extends JDialog implements ComponentInterface {

	private String propFile;
	private Properties properties = new Properties();
	/**
	 * Stays false until loadProperties has run, so saveMemoryProperties and saveProperties do
	 * nothing before that.
	 */
	private boolean isLoaded = false;
	/**
	 * Requested visibility, applied by checkVisible; it defaults to true, so the dialog is shown
	 * after construction unless setVisible(false) is called first, e.g. inside initGui.
	 */
	private boolean isVisible = true;
	/**
	 * A subclass can set this during initGui to have the dialog disposed instead of shown at the
	 * end of construction.
	 */
	protected boolean error = false;

	public SDialog() {
		super((Frame)null, ModalityType.TOOLKIT_MODAL);
		initialisierung(true);
	}
	public SDialog(boolean setUIManager) {
		super((Frame)null, ModalityType.TOOLKIT_MODAL);
		initialisierung(setUIManager);
	}
	public SDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		initialisierung(true);
	}
	public SDialog(Frame owner, String title, boolean modal, boolean setUIManager) {
		super(owner, title, modal);
		initialisierung(setUIManager);
	}
	public SDialog(Window window, String title, ModalityType modal) {
		super(window, title, modal);
		initialisierung(true);
	}
	public SDialog(Window window, String title, ModalityType modal, Image image) {
		super(window, title, modal);
		initialisierung(true, image);
	}
	/**
	 * Initialisierung
	 */
	private void initialisierung(boolean setUIManager)
	{
		initialisierung(setUIManager, null);
	}
	private void initialisierung(boolean setUIManager, Image image)
	{
		// Config-Datei
		File fileConfig = new File(CONFIGPATH);
		if (!fileConfig.exists())
			fileConfig.mkdirs();
		// The name uses the runtime class name, so each subclass keeps its own file, of the form
		// CONFIGPATH/<full class name>.properties.
		propFile = CONFIGPATH+File.separator+getClass().getName()+".properties";
		// UI
		if (setUIManager)
		{
			try
			{
				UIManager.setLookAndFeel( UIManager.getSystemLookAndFeelClassName() );			
			}catch (Exception e) {
			}
		}
		initListener();
		setLocationRelativeTo(null);
		setLayout(new BorderLayout());
		if (image != null)
			this.setIconImage(image);
		// initGui runs from the superclass constructor, before the subclass's own field
		// initializers have executed.
		initGui();
		setLocationRelativeTo(null);
		// Properties
		loadProperties();
		// With an owner, the dialog is centred on it, keeping the restored size but replacing the
		// restored position.
		if (getOwner() != null)
			setLocationRelativeTo( getOwner() );
		// Visible
		if (error)
			dispose();
		else
			checkVisible();
	}
	public void setTitle(String title, String umgebung)
	{
		// The environment is matched by its first letter, ignoring case; e.g. "prod" gives
		// "Umgebung: Produktion", while an unmatched "x" is shown as "X".
		umgebung = umgebung.toUpperCase();
		if (umgebung.startsWith("P"))
			umgebung = "Umgebung: Produktion";
		else if (umgebung.startsWith("A"))
			umgebung = "Umgebung: Abnahme";
		else if (umgebung.startsWith("T"))
			umgebung = "Umgebung: Test";
		else if (umgebung.startsWith("E"))
			umgebung = "Umgebung: Entwicklung";
		super.setTitle(title+" - "+umgebung);
	}
	protected void checkVisible()
	{
		super.setVisible(isVisible);
	}
	/**
	 * {@inheritDoc}
	 */
	public void setVisible( boolean isVisible )
	{
		// Only records the state without showing or hiding the window; checkVisible passes it on
		// to JDialog at the end of construction.
		this.isVisible = isVisible;
	}
	protected void loadProperties()
	{
		// Verzeichnispruefung
		File f = new File(CONFIGPATH);
		if (!f.exists())
			f.mkdirs();
		try
		{
			// A missing file or a missing key makes this block throw, and the catch leaves the
			// bounds set during initialisierung in place.
			try (BufferedInputStream stream = new BufferedInputStream(new FileInputStream(propFile)))
			{
				properties.load(stream);
			}
			// Daten
			int x = (int) Double.parseDouble(properties.getProperty("LocationX" ));
			int y = (int) Double.parseDouble(properties.getProperty("LocationY" ));
			int width = (int) Double.parseDouble(properties.getProperty("SizeWidth" ));
			int height = (int) Double.parseDouble(properties.getProperty("SizeHeight" ));
			// Position auf eine Monitonanzeige setzen
			Rectangle recFrame = new Rectangle(x, y, width, height);
			Rectangle[] recMonitors = getRecMonitors();
			// Kontrolle
			boolean leftUpIsVisible = false;
			boolean leftDownIsVisible = false;
			boolean rightUpIsVisible = false;
			boolean rightDownIsVisible = false;
			for (int i=0; i<recMonitors.length; i++)
			{
				if (recMonitors[i].contains( new Point(recFrame.x, recFrame.y) ))
					leftUpIsVisible = true;
				if (recMonitors[i].contains( new Point(recFrame.x, recFrame.y+recFrame.height) ))
					leftDownIsVisible = true;
				if (recMonitors[i].contains( new Point(recFrame.x+recFrame.width, recFrame.y) ))
					rightUpIsVisible = true;
				if (recMonitors[i].contains( new Point(recFrame.x+recFrame.width, recFrame.y+recFrame.height) ))
					rightDownIsVisible = true;
			}
			// Position nach oben setzen
			if (!leftDownIsVisible && leftUpIsVisible && rightUpIsVisible && !rightDownIsVisible)
			{
				recFrame = moveUp(recFrame, recMonitors);
				leftUpIsVisible = true;
				leftDownIsVisible = true;
				rightUpIsVisible = true;
				rightDownIsVisible = true;
			}
			// Any other missing corner sends the rectangle to loadPosition, which pushes it onto
			// the nearest monitor.
			if (leftDownIsVisible && leftUpIsVisible && rightUpIsVisible && rightDownIsVisible)
				setBounds(recFrame);
			else
				loadPosition(recFrame, recMonitors);
		}catch (Exception e) {
		}
		// Set even when loading failed, so later moves and closes are recorded from now on.
		isLoaded = true;
	}
	/**
	 * Setzt die Unterkante des Fensters auf die Unterkante des Monitors,
	 * der die linke obere Ecke enthaelt.
	 */
	private Rectangle moveUp(Rectangle recFrame, Rectangle[] recMonitors)
	{
		for (int i=0; i<recMonitors.length; i++)
		{
			if (recMonitors[i].contains( new Point(recFrame.x, recFrame.y) ))
			{
				// E.g. a monitor at y 0 with height 1080 and a dialog 400 high: y becomes 680.
				recFrame.y = recMonitors[i].y+recMonitors[i].height-recFrame.height;
				return recFrame;
			}
		}
		
		return recFrame;
	}
	/**
	 * Schiebt das Fenster in den Monitor, dessen Mitte der Fenstermitte am naechsten liegt.
	 */
	private void loadPosition(Rectangle recFrame, Rectangle[] recMonitors)
	{

		// The centre is (2x + w) / 2, e.g. x 100 and width 300 give 250; the same formula gives
		// each monitor's centre below.
		int x = (int) ( 2*recFrame.x + recFrame.getWidth() ) / 2;
		int y = (int) ( 2*recFrame.y + recFrame.getHeight() ) / 2;

		Point pointMiddleFrame = new Point( x, y );
		double distance = -1;
		int recMonitorIndex = 0;
		Point[] pointMiddleMonitors = new Point[ recMonitors.length ];
		for (int i=0; i<pointMiddleMonitors.length; i++)
		{
			
			x = (int) ( 2*recMonitors[i].x + recMonitors[i].getWidth() ) / 2;
			y = (int) ( 2*recMonitors[i].y + recMonitors[i].getHeight() ) / 2;
			pointMiddleMonitors[i] = new Point( x, y );
			double distanceTemp = pointMiddleMonitors[i].distance( pointMiddleFrame );
			// -1 means no distance has been taken yet; the first monitor becomes the start, and a
			// later one replaces it only when strictly closer, so a tie keeps the earlier monitor.
			if (distance == -1)
			{
				distance = distanceTemp;
				recMonitorIndex = i;
			}
			else
			{
				if (distanceTemp < distance)
				{
					recMonitorIndex = i;
					distance = distanceTemp;
				}
			}
		}
		Rectangle recMonitor = recMonitors[recMonitorIndex];
		// Position
		if (!recMonitor.contains( new Point(recFrame.x,recFrame.y) ))
		{
			if (recFrame.x < recMonitor.x)
				recFrame.x = recMonitor.x;
			if (recFrame.y < recMonitor.y)
				recFrame.y = recMonitor.y;
		}
		// Position
		if (!recMonitor.contains( new Point(recFrame.x,recFrame.y+recFrame.height) ))
		{
			if (recFrame.y+recFrame.height > recMonitor.y+recMonitor.height)
				recFrame.y = recMonitor.y+recMonitor.height-recFrame.height;
		}
		// Position
		if (!recMonitor.contains( new Point(recFrame.x+recFrame.width,recFrame.y) ))
		{
			if (recFrame.x+recFrame.width > recMonitor.x+recMonitor.width)
				recFrame.x = recMonitor.x+recMonitor.width-recFrame.width;
		}
		setBounds(recFrame);
	}
	private Rectangle[] getRecMonitors()
	{
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice[] gs = ge.getScreenDevices();
		// Monitore
		Rectangle[] recMonitors = new Rectangle[ gs.length ]; 
		int zaehler = 0;
		for (GraphicsDevice curGs : gs)
		{
			GraphicsConfiguration[] gc = curGs.getConfigurations();
			for (GraphicsConfiguration curGc : gc) 
			{
				recMonitors[zaehler] = curGc.getBounds();
			}
			zaehler++;
		}
		return recMonitors;
	}
	/**
	 * Initialisierung der Listener
	 */
	private void initListener()
	{
		addWindowListener(new WindowListener() {
			public void windowOpened(WindowEvent e) {
			}
			public void windowIconified(WindowEvent e) {
			}
			public void windowDeiconified(WindowEvent e) {
			}
			public void windowDeactivated(WindowEvent e) {
			}
			public void windowClosing(WindowEvent e) {
				// Saving comes before dispose, so the final size and position reach the file.
				saveConfig();
				dispose();
			}
			public void windowClosed(WindowEvent e) {
			}
			public void windowActivated(WindowEvent e) {
			}
		});
		addWindowStateListener( new WindowStateListener() {
			public void windowStateChanged(WindowEvent e) {
				saveConfig();
			}
		});
		addComponentListener(new ComponentAdapter() {
			public void componentMoved(ComponentEvent e) {
				// Only moves are listened for; a new size alone is picked up at the next move or
				// when saveProperties runs.
				saveMemoryProperties();
			}
		});
	}
	protected abstract void initGui();
	
	protected void setImage( Image image )
	{
		try
		{
			setIconImage(image);
		}catch (Exception e) {
		}
	}
	private void saveMemoryProperties()
	{
		if (!isLoaded)
			return;
		// Groesse & Position
		properties.put( "SizeWidth", Double.toString( getSize().getWidth()) );
		properties.put( "SizeHeight", Double.toString( getSize().getHeight()) );
		properties.put( "LocationX", Double.toString(getLocation().x) );
		properties.put( "LocationY", Double.toString(getLocation().y) );
	}
	private void saveProperties()
	{
		if (!isLoaded)
			return;
		// Auf aktuelle Daten setzen
		saveMemoryProperties();
		try
		{
			try (FileOutputStream fos = new FileOutputStream(propFile))
			{
				properties.store(fos, propFile);
			}
		}catch (Exception e) {
		}
	}
	/**
	 * saveConfig
	 */
	public void saveConfig()
	{
		// Alle Container-Complonents
		for (Component component : getContentPane().getComponents())
		{
			if (component instanceof ComponentInterface)
			{
				ComponentInterface comp = (ComponentInterface) component;
				comp.saveConfig();
			}
		}
		// Properties speichern
		saveProperties();
	}
	public void setError()
	{

	}
}
