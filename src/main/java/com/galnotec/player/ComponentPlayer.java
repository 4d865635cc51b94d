package com.galnotec.player;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.image.DirectColorModel;
import java.awt.image.MemoryImageSource;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JLabel;

public class ComponentPlayer extends Container implements Display, Runnable, ActionListener, ComponentListener
{
   protected CoreBase core;
   private volatile Thread loader;
   private int contentLength = 1000000000;
   private int loadedPercent;
   private Image backgroundImage;
   private Image progressImage;
   private Image bufferImage;
   private int sceneWidth;
   private int sceneHeight;
   private URL baseUrl;
   public static File TMPFILES_FOLDER = null;
   private PopupMenu popupMenu;
   private Properties params;
   private JLabel statusBar;
   private File browser;
   public String infoTxt;
   private MemoryImageSource pixelSource;
   private Dimension viewSize;
   private Rectangle displayRect;
   private Rectangle originalRect;
   private boolean escExit = false;
   private Image sceneImage;
   private Image frameImage;
   private boolean hasPixelData;
   private ActionListener actionListeners;

   public ComponentPlayer()
   {
      setCursor(new Cursor(Cursor.WAIT_CURSOR));
      addComponentListener(this);

      if (baseUrl == null)
      {
         if (TMPFILES_FOLDER == null)
         {
            String path = "" + getClass().getName().replace('.', '/') + decodeString("");
            String str = getClass().getResource(path).toExternalForm();
            String basePath = str.substring(0, str.indexOf(path) + 1);

            try
            {
               baseUrl = new URL(basePath);
            }
            catch (Exception e)
            {
               e.printStackTrace();
            }
         }
         else
         {
            try
            {
               baseUrl = TMPFILES_FOLDER.toURL();
            }
            catch (Exception e)
            {
               e.printStackTrace();
            }
         }
      }

      params = new Properties();

      try (InputStream settings = new URL(baseUrl, ComponentPlayer.class.getSimpleName() + decodeString("")).openStream())
      {
         params.load(settings);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }

      init();
      setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
   }

   public Image _createImage(int width, int height)
   {
      return createImage(width, height);
   }

   public Core getCore()
   {
      return (Core)core;
   }

   public Rectangle _getDisplayRect()
   {
      return displayRect;
   }

   public PopupMenu getPopupMenu()
   {
      return popupMenu;
   }

   public Dimension getPreferredSize()
   {
      try
      {
         int width = Integer.parseInt(getParameter(decodeString("")));
         int height = Integer.parseInt(getParameter(decodeString("")));
         return new Dimension(width, height);
      }
      catch (Exception e)
      {
         e.printStackTrace();
         return null;
      }
   }

   public void setBar(JLabel bar)
   {
      statusBar = bar;
   }

   public void showStatus(String message)
   {
      if (statusBar != null)
      {
         statusBar.setText(message);
      }
   }

   public String getParameter(String key)
   {
      return params.getProperty(key);
   }

   public void setBrowser(File file)
   {
      browser = file;
   }

   public void showDocument(URL url, String options)
   {
      String urlString = url.toExternalForm();
      urlString = urlString.replaceAll(" ", decodeString(""));

      if (browser == null)
      {
         try
         {
            if (System.getProperty(decodeString("")).startsWith(decodeString("")))
            {
               urlString = urlString.replaceAll("", decodeString(""));

               try
               {
                  if (System.getProperty(decodeString("")).indexOf(decodeString("")) == -1 && System.getProperty(decodeString("")).indexOf(decodeString("")) == -1 && System.getProperty(decodeString("")).indexOf(decodeString("")) == -1 && System.getProperty(decodeString("")).toLowerCase().indexOf(decodeString("")) == -1)
                  {
                     Runtime.getRuntime().exec(commandLine(decodeString(""), urlString));
                  }
                  else
                  {
                     Runtime.getRuntime().exec(commandLine(decodeString(""), urlString));
                  }

                  return;
               }
               catch (Exception e)
               {
                  e.printStackTrace();
               }
            }
         }
         catch (Exception e)
         {
            e.printStackTrace();
         }
      }
      else
      {
         try
         {
            Runtime.getRuntime().exec(new String[] { browser.getAbsolutePath(), urlString });
            return;
         }
         catch (Exception e)
         {
            e.printStackTrace();
         }
      }

      showStatus(decodeString("") + urlString);
   }

   private static String[] commandLine(String command, String argument)
   {
      StringTokenizer st = new StringTokenizer(command);
      String[] cmd = new String[st.countTokens() + 1];

      for (int i = 0; st.hasMoreTokens(); i++)
      {
         cmd[i] = st.nextToken();
      }

      cmd[cmd.length - 1] = argument;
      return cmd;
   }

   public Container getAwtContainer()
   {
      return this;
   }

   public void _setProgress(int percent)
   {
      if (loadedPercent != percent)
      {
         loadedPercent = percent;
         repaint();
      }
   }

   public void enableEscExit()
   {
      escExit = true;
   }

   public void init()
   {
      setLayout(null);
      enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK | AWTEvent.KEY_EVENT_MASK);

      popupMenu = new PopupMenu();
      MenuItem menuItem = new MenuItem("" + decodeString(""));
      menuItem.addActionListener(this);
      popupMenu.add(menuItem);
      add(popupMenu);

      sceneWidth = Integer.parseInt(getParameter(decodeString("")));
      sceneHeight = Integer.parseInt(getParameter(decodeString("")));
      bufferImage = new BufferedImage(sceneWidth, sceneHeight, BufferedImage.TYPE_INT_RGB);

      try
      {
         backgroundImage = getImage(decodeString(""));
         progressImage = getImage(decodeString(""));
         MediaTracker tracker = new MediaTracker(this);
         tracker.addImage(backgroundImage, 0);
         tracker.addImage(progressImage, 1);
         tracker.waitForAll();
      }
      catch (Exception e) { }

      try
      {
         core = (CoreBase)Class.forName(Core.class.getName() + decodeString("")).newInstance();
      }
      catch (Exception e) { }
   }

   public final void update(Graphics g)
   {
      paint(g);
   }

   public void addDebugListener(Component target)
   {
      ((Core)core).eventTarget = target;
   }

   private void computeDisplayRect()
   {
      Dimension contentSize = getSize();

      if (viewSize == null || contentSize.width != viewSize.width || contentSize.height != viewSize.height)
      {
         viewSize = contentSize;

         double rx = (double)contentSize.width / sceneWidth;
         double ry = (double)contentSize.height / sceneHeight;
         double scale = Math.min(rx, ry);
         int newWidth = (int)(scale * sceneWidth);
         int newHeight = (int)(scale * sceneHeight);
         int x = (contentSize.width - newWidth) / 2;
         int y = (contentSize.height - newHeight) / 2;
         displayRect = new Rectangle(x, y, newWidth, newHeight);

         if (originalRect == null)
         {
            originalRect = new Rectangle((contentSize.width - newWidth) / 2, (contentSize.height - newHeight) / 2, newWidth, newHeight);
         }
      }
   }

   public Image getImage(URL url)
   {
      MediaTracker tracker;
      Image image;

      try
      {
         tracker = new MediaTracker(this);
         image = Toolkit.getDefaultToolkit().getImage(url);
         tracker.addImage(image, 0);
         tracker.waitForAll();
         return image;
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }

      return null;
   }

   public Image getImage(String name)
   {
      DataInputStream dis;
      byte[] byteArray;

      try
      {
         dis = new DataInputStream(getClass().getResourceAsStream(name));
         byteArray = new byte[dis.available()];
         dis.readFully(byteArray);
         dis.close();
         return Toolkit.getDefaultToolkit().createImage(byteArray);
      }
      catch (Exception e) { }

      try
      {
         URL url = new URL(baseUrl, name);
         return Toolkit.getDefaultToolkit().getImage(url);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }

      return null;
   }

   public void run()
   {
      byte[] serializedScene = null;
      URLConnection connection;
      InputStream fileInput;
      byte[] buffer;
      int bytesRead;
      ByteArrayOutputStream byteOut;

      try
      {
         connection = new URL(baseUrl, decodeString("")).openConnection();
         contentLength = connection.getContentLength();
         fileInput = connection.getInputStream();
         buffer = new byte[2048];
         byteOut = new ByteArrayOutputStream();

         while ((bytesRead = fileInput.read(buffer, 0, 2048)) != -1)
         {
            if (loader == null)
            {
               fileInput.close();
               return;
            }

            byteOut.write(buffer, 0, bytesRead);
            loadedPercent = contentLength > 0 ? byteOut.size() * 75 / contentLength : 0;
            repaint();
         }

         fileInput.close();

         serializedScene = byteOut.toByteArray();
      }
      catch (Exception e) { }

      try
      {
         Vector sceneData = new Vector();

         if (serializedScene != null)
         {
            sceneData.addElement(serializedScene);
         }

         core.init(sceneData, getSize().width, getSize().height, baseUrl, this, true);

         if (loader == null)
         {
            stop();
         }
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }

      loader = null;
   }

   private void drawCentered(Graphics g, Image image, int percent)
   {
      int width = image.getWidth(this);
      int height = image.getHeight(this);
      int x = (viewSize.width - width) / 2;
      int y = (viewSize.height - height) / 2;
      g.clipRect(0, 0, x + width * percent / 100, y + height);
      g.drawImage(image, x, y, null);
   }

   public void _showImage(Image image)
   {
      frameImage = image;
      repaint();
   }

   public void _setDisplayData(int[] buffer, int width, int height)
   {
      pixelSource = new MemoryImageSource(width, height, new DirectColorModel(24, 0x00ff0000, 0x0000ff00, 0x000000ff), buffer, 0, width);
      pixelSource.setAnimated(true);
      hasPixelData = true;
      sceneImage = createImage(pixelSource);
   }

   public synchronized void _updateDisplay(Vector updates)
   {
      if (hasPixelData)
      {
         frameImage = null;
         bufferImage = null;
         hasPixelData = false;
         progressImage = null;
         backgroundImage = null;
         setCursor(null);
      }

      computeDisplayRect();
      int updateCount = updates.size();

      for (int n = 0; n < updateCount; n++)
      {
         Rectangle area = (Rectangle)updates.elementAt(n);
         pixelSource.newPixels(area.x, area.y, area.width, area.height);
      }

      for (int n = 0; n < updateCount; n++)
      {
         Rectangle area = (Rectangle)updates.elementAt(n);
         pixelSource.newPixels(area.x, area.y, area.width, area.height);

         double widthRatio = (double)displayRect.width / sceneWidth;
         double drawW = widthRatio * area.width;
         double drawH = widthRatio * area.height;
         double drawX = widthRatio * area.x;
         double drawY = widthRatio * area.y;
         drawX += displayRect.x;
         drawY += displayRect.y;
         int repaintW = (int)drawW + (int)Math.ceil(drawX - (int)drawX + (drawW - (int)drawW));
         int repaintH = (int)drawH + (int)Math.ceil(drawY - (int)drawY + (drawH - (int)drawH));
         repaint(((int)drawX), (int)drawY, repaintW, repaintH);
      }
   }

   public boolean isFocusTraversable()
   {
      return true;
   }

   public synchronized void paint(Graphics g)
   {
      if (g == null)
      {
         return;
      }

      computeDisplayRect();

      if (frameImage != null)
      {
         drawCentered(g, frameImage, 100);
      }
      else if (bufferImage != null)
      {
         Graphics bufG = bufferImage.getGraphics();
         bufG.setColor(Color.white);
         bufG.fillRect(0, 0, viewSize.width, viewSize.height);

         if (backgroundImage.getWidth(this) <= viewSize.width && backgroundImage.getHeight(this) <= viewSize.height)
         {
            drawCentered(bufG, backgroundImage, 100);
            drawCentered(bufG, progressImage, loadedPercent);
         }
         else
         {
            bufG.setColor(Color.lightGray);
            bufG.fillRect(0, 0, loadedPercent * viewSize.width / 100, 3);
         }

         bufG.dispose();
         g.drawImage(bufferImage, 0, 0, null);
      }
      else if (sceneImage != null)
      {
         synchronized (this)
         {
            g.drawImage(sceneImage, displayRect.x, displayRect.y, displayRect.width, displayRect.height, null);
         }
      }
   }

   public void stop()
   {
      if (core != null)
      {
         core.waitUntilStopped();
         core = null;
      }
      loader = null;
   }

   public void start()
   {
      loader = new Thread(this);
      loader.start();
   }

   public void actionPerformed(ActionEvent e)
   {
      try
      {
         showDocument(new URL(decodeString("")), decodeString(""));
      }
      catch (Exception ex) { }
   }

   public void processKeyEvent(KeyEvent e)
   {
      if (escExit)
      {
         if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
         {
            System.exit(0);
         }
      }

      if (core != null)
      {
         core.processKeyEvent(e);
      }

      super.processKeyEvent(e);
   }

   private Point toScenePoint(int x, int y)
   {
      x = (x - displayRect.x) * sceneWidth / displayRect.width;
      y = (y - displayRect.y) * sceneHeight / displayRect.height;
      return new Point(x, y);
   }

   public void _decidePopup(MouseEvent e)
   {
      if (e.isConsumed() || !e.isPopupTrigger())
      {
         return;
      }

      if (getParameter(decodeString("")) != null)
      {
         return;
      }

      if (popupMenu.isEnabled())
      {
         popupMenu.show(this, e.getX(), e.getY());
      }
   }

   public void processMouseEvent(MouseEvent e)
   {
      _decidePopup(e);
      super.processMouseEvent(e);
   }

   public void processMouseMotionEvent(MouseEvent e)
   {
      if (displayRect != null && core != null)
      {
         Point scenePoint = toScenePoint(e.getX(), e.getY());
         core.setMousePosition(scenePoint.x, scenePoint.y);
      }

      super.processMouseMotionEvent(e);
   }

   public void send(String target, String payload)
   {
      core.queueStringEvent(target, payload);
   }

   public void processActionEvent(ActionEvent event)
   {
      if (actionListeners != null)
      {
         actionListeners.actionPerformed(event);
      }
   }

   public synchronized void addActionListener(ActionListener listener)
   {
      actionListeners = AWTEventMulticaster.add(actionListeners, listener);
   }

   public synchronized void removeActionListener(ActionListener listener) 
   {
      actionListeners = AWTEventMulticaster.remove(actionListeners, listener);
   }

   public void componentResized(ComponentEvent e)
   {
      if (core != null)
      {
         core.updateSceneBounds();
      }
   }

   public void componentMoved(ComponentEvent e) { }

   public void componentShown(ComponentEvent e) { }

   public void componentHidden(ComponentEvent e) { }
 
   private static String decodeString(String encoded)
   {
      char[] chars = encoded.toCharArray();
      int s = chars.length;

      for (int i = 0; i < s; i++)
      {
         char c = chars[i];
         int key = ')';

         switch (i % 5)
         {
            case 0:
               key = 56;
               break;
            case 1:
               key = 82;
               break;
            case 2:
               key = 11;
               break;
            case 3:
               key = 44;
               break;
            case 4:
               key = 89;
               break;
         }

         chars[i] = (char)(c ^ key);
      }

      return (new String(chars));
   }
}
