package com.galnotec.player;

import java.applet.Applet;
import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.DirectColorModel;
import java.awt.image.MemoryImageSource;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import netscape.javascript.JSObject;

public class AppletPlayer extends Applet implements Display, Runnable, ActionListener, ComponentListener {

    private CoreBase core;
    private volatile Thread loaderThread;
    private int progress;
    private Image backgroundImage;
    private Image overlayImage;
    private Image offscreenImage;
    private int width;
    private int height;
    private URL documentUrl;
    private PopupMenu popupMenu;
    private MemoryImageSource pixelSource;
    private Image pixelImage;
    private Image shownImage;
    private boolean hasPixelData;
    private static Hashtable dataCache = new Hashtable();

    private boolean stopRequested = false;

    private boolean scriptTriggered;
    static Class resourceClass;
    static Class monitorClass;
    static Class ownerParamClass;
    static Class messageParamClass;
    static Class titleParamClass;

    public Rectangle _getDisplayRect() {
        return getBounds();
    }

    public PopupMenu getPopupMenu() {
        return popupMenu;
    }

    protected CoreBase getCore() {
        return core;
    }

    public void showDocument(URL url, String target) {
        getAppletContext().showDocument(url, target);
    }

    public String getParameter(String name) {
        return super.getParameter(name);
    }

    public Container getAwtContainer() {
        return this;
    }

    public void _setProgress(int percent) {
        if (progress != percent) {
            progress = percent;
            String callbackName = getParameter(decodeString(""));
            try {
                if (callbackName != null) {
                    JSObject.getWindow(this).call(callbackName, new String[]{"" + percent});
                }
            } catch (Exception exception) {
            }
            repaint();
        }
    }

    public void wfinit() {
        addComponentListener(this);
        setLayout(null);
        enableEvents(AWTEvent.KEY_EVENT_MASK + AWTEvent.MOUSE_EVENT_MASK + AWTEvent.MOUSE_MOTION_EVENT_MASK);
        popupMenu = new PopupMenu();
        MenuItem menuItem = new MenuItem(decodeString(""));
        menuItem.addActionListener(this);
        popupMenu.add(menuItem);
        add(popupMenu);
        try {
            String parameter = getParameter(decodeString(""));
            if (parameter.endsWith(decodeString(""))) {
                String urlString = decodeString("") + getDocumentBase() + decodeString("");
                documentUrl = new URL(urlString);
            } else {
                documentUrl = new URL(getCodeBase(), getParameter(decodeString("")));
            }
        } catch (Exception exception) {
            System.out.println(decodeString(""));
        }
        width = Integer.parseInt(getParameter(decodeString("")));
        height = Integer.parseInt(getParameter(decodeString("")));
        offscreenImage = createImage(width, height);
        try {
            String backgroundName;
            String overlayName;
            backgroundName = getParameter(decodeString(""));
            overlayName = getParameter(decodeString(""));
            if (backgroundName == null) {
                backgroundName = decodeString("");
            }
            if (overlayName == null) {
                overlayName = decodeString("");
            }
            Class clazz;
            if (resourceClass == null) {
                clazz = loadClass(AppletPlayer.class.getName() + decodeString(""));
                resourceClass = clazz;
            } else {
                clazz = resourceClass;
            }
            URL url = clazz.getResource("" + backgroundName);
            if (resourceClass == null) {
                clazz = loadClass(decodeString(""));
                resourceClass = clazz;
            } else {
                clazz = resourceClass;
            }
            backgroundImage = getImage(url);
            overlayImage = getImage(clazz.getResource("" + overlayName));
            MediaTracker mediaTracker = new MediaTracker(this);
            mediaTracker.addImage(backgroundImage, 0);
            mediaTracker.addImage(overlayImage, 1);
            mediaTracker.waitForAll();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public final void update(Graphics graphics) {
        paint(graphics);
    }

    public Image getImage(String name) {
        return super.getImage(documentUrl, name);
    }

    public Image _createImage(int imageWidth, int imageHeight) {
        return createImage(imageWidth, imageHeight);
    }

    // Waits on the shared monitor; true when no notification arrived within 300 ms.
    private boolean isLoadSlow() {
        long currentTimeMillis = System.currentTimeMillis();
        Class monitor;
        if (monitorClass == null) {
            monitor = loadClass(decodeString(""));
            monitorClass = monitor;
        } else {
            monitor = monitorClass;
        }
        synchronized (monitor) {
            try {
                monitor = monitorClass;
                if (monitorClass == null) {
                    monitor = loadClass(decodeString(""));
                    monitorClass = monitor;
                }
                monitor.wait(400L);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return System.currentTimeMillis() - currentTimeMillis > 300L;
        }
    }

    public void run() {
        if (Thread.currentThread().getName().equals(decodeString(""))) {
            while (!stopRequested) {
                try {
                    Thread.sleep(200L);
                } catch (Exception exception) {
                }
                Class monitor;
                if (monitorClass == null) {
                    monitor = loadClass(AppletPlayer.class.getName() + decodeString(""));
                    monitorClass = monitor;
                } else {
                    monitor = monitorClass;
                }
                synchronized (monitor) {
                    monitor = monitorClass;
                    if (monitorClass == null) {
                        monitor = loadClass(decodeString(""));
                        monitorClass = monitor;
                    }
                    monitor.notifyAll();
                }
            }
        } else {
            loaderThread.setPriority(4);
            Vector archives = loadArchives();
            String message = getParameter(decodeString("") + Locale.getDefault().getLanguage());
            if (message == null) {
                message = getParameter(decodeString(""));
            }
            if (message != null && !message.isEmpty() && !System.getProperties().getProperty(decodeString(""), "").startsWith(decodeString("")) && !isLoadSlow()) {
                try {
                    Thread.sleep(1000L);
                    if (!isLoadSlow()) {
                        String wrapped = "";
                        // Break the text into lines of at least 69 characters at spaces
                        while (message.length() > 69) {
                            int breakIndex = message.indexOf(' ', 69);
                            if (breakIndex == -1) {
                                break;
                            }
                            wrapped = wrapped + message.substring(0, breakIndex) + decodeString("");
                            message = message.substring(breakIndex + 1);
                        }
                        message = wrapped + message;
                        Class clazz = Class.forName(decodeString(""));
                        Method method = clazz.getMethod(decodeString(""), new Class[]{ownerParamClass == null ? (ownerParamClass = loadClass(decodeString(""))) : ownerParamClass, messageParamClass == null ? (messageParamClass = loadClass(decodeString(""))) : messageParamClass, titleParamClass == null ? (titleParamClass = loadClass(decodeString(""))) : titleParamClass, Integer.TYPE});
                        if (((Integer) method.invoke(null, new Object[]{this, message, "", new Integer(0)})).intValue() == 0) {
                            while (!stopRequested && !isLoadSlow()) {
                                Thread.sleep(20L);
                            }
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            new Thread(this, decodeString("")).start();
            loaderThread.setPriority(3);
            try {
                Class clazz = Class.forName(Core.class.getName() + decodeString(""));
                core = (CoreBase) clazz.newInstance();
                if (loaderThread == null) {
                    stop();
                }
                core.init(archives, getSize().width, getSize().height, documentUrl, this, true);
                if (loaderThread == null) {
                    stop();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            loaderThread = null;
        }
    }

    private Vector loadArchives() {
        Vector archives;
        archives = new Vector();
        try {
            String archiveList = documentUrl.toExternalForm() + decodeString("");
            if (archiveList == null) {
                archiveList = decodeString("");
            }
            Vector<URL> archiveUrls = new Vector<URL>();
            Vector<URL> fallbackUrls = new Vector<URL>();
            StringTokenizer stringTokenizer = new StringTokenizer(archiveList, "");
            while (stringTokenizer.hasMoreElements()) {
                String name = stringTokenizer.nextToken().trim();
                URL archiveUrl = new URL(documentUrl, name);
                byte[] cached = (byte[]) dataCache.get(archiveUrl.toExternalForm());
                if (cached == null) {
                    archiveUrls.add(archiveUrl);
                    String fallbackName = name.substring(0, name.lastIndexOf('/') + 1) + decodeString("") + name.substring(name.lastIndexOf('/') + 1);
                    fallbackUrls.addElement(new URL(documentUrl, fallbackName));
                    continue;
                }
                archives.addElement(cached);
            }
            int count = archiveUrls.size();
            Vector<URL> primaryUrls = new Vector<URL>(archiveUrls);
            int index = 0;
            while (index < archiveUrls.size()) {
                URL url = archiveUrls.elementAt(index);
                InputStream inputStream = null;
                int contentLength = 0;
                try {
                    URLConnection urlConnection = url.openConnection();
                    urlConnection.setDefaultUseCaches(false);
                    urlConnection.setUseCaches(false);
                    inputStream = urlConnection.getInputStream();
                    contentLength = urlConnection.getContentLength();
                } catch (Exception exception) {
                    System.out.println(url.toExternalForm() + decodeString(""));
                    if (url.toExternalForm().indexOf(decodeString("")) == -1) {
                        // Retry the same position with the fallback location
                        archiveUrls.setElementAt(fallbackUrls.elementAt(index), index--);
                    }
                }
                if (inputStream != null) {
                    int bytesRead = 0;
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    byte[] buffer = new byte[2048];
                    int read;
                    while ((read = inputStream.read(buffer, 0, 2048)) != -1) {
                        if (loaderThread == null) {
                            inputStream.close();
                            return null;
                        }
                        byteArrayOutputStream.write(buffer, 0, read);
                        bytesRead += read;
                        _setProgress(index * 75 / count + (contentLength > 0 ? bytesRead * 75 / (contentLength * count) : 0));
                        repaint();
                    }
                    inputStream.close();
                    byte[] data = byteArrayOutputStream.toByteArray();
                    archives.addElement(data);
                    int cacheLimit = 0;
                    if (getCodeBase().getProtocol().startsWith(decodeString(""))) {
                        cacheLimit = 0;
                    }
                    try {
                        cacheLimit = (int) (1024.0 * Integer.parseInt(getParameter(decodeString(""))));
                    } catch (Exception exception) {
                    }
                    int length = data.length;
                    if (length <= cacheLimit) {
                        int cachedBytes = 0;
                        Enumeration keys = dataCache.keys();
                        while (keys.hasMoreElements()) {
                            String key = (String) keys.nextElement();
                            cachedBytes += ((byte[]) dataCache.get(key)).length;
                            if (cachedBytes > cacheLimit - length) {
                                dataCache.remove(key);
                            }
                        }
                        dataCache.put(primaryUrls.elementAt(index).toExternalForm(), data);
                    }
                }
                ++index;
            }
        } catch (Exception exception) {
            if (!(exception instanceof FileNotFoundException) || super.getCodeBase().getHost() != null && !super.getCodeBase().getHost().equals("")) {
                exception.printStackTrace();
            }
        }
        return archives;
    }

    private void drawCentered(Graphics graphics, Image image, int percent) {
        int imageWidth = image.getWidth(this);
        int imageHeight = image.getHeight(this);
        int x = (width - imageWidth) / 2;
        int y = (height - imageHeight) / 2;
        graphics.clipRect(0, 0, x + imageWidth * percent / 100, y + imageHeight);
        graphics.drawImage(image, x, y, this);
    }

    public void _showImage(Image image) {
        shownImage = image;
        repaint();
    }

    public void _setDisplayData(int[] pixelData, int width, int height) {
        pixelSource = new MemoryImageSource(width, height, new DirectColorModel(24, 0xFF0000, 0xFF00, 0xFF), pixelData, 0, width);
        pixelSource.setAnimated(true);
        pixelSource.setFullBufferUpdates(false);
        hasPixelData = true;

        pixelImage = createImage(pixelSource);
    }

    public void _updateDisplay(Vector updates) {
        if (hasPixelData) {
            shownImage = null;
            offscreenImage = null;
            hasPixelData = false;
            overlayImage = null;
            backgroundImage = null;
        }
        int size = updates.size();
        for (int i = 0; i < size; ++i) {
            Rectangle rectangle = (Rectangle) updates.elementAt(i);
            pixelSource.newPixels(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
        }
        for (int i = 0; i < size; ++i) {
            Rectangle rectangle = (Rectangle) updates.elementAt(i);
            repaint(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
        }
    }

    public final void paint(Graphics graphics) {
        if (graphics == null) {
            return;
        }
        if (shownImage != null) {
            drawCentered(graphics, shownImage, 100);
        } else if (offscreenImage != null) {
            boolean drawImage = backgroundImage != null && overlayImage != null;
            Graphics offscreenGraphics = offscreenImage.getGraphics();
            Color color = Color.white;
            String colorValue = getParameter(decodeString(""));
            if (colorValue != null) {
                color = new Color(Integer.parseInt(colorValue, 16));
            }
            offscreenGraphics.setColor(color);
            offscreenGraphics.fillRect(0, 0, width, height);
            if (drawImage) {
                drawCentered(offscreenGraphics, backgroundImage, 100);
            }
            if (offscreenImage != null) {
                if (drawImage) {
                    offscreenGraphics.setClip(0, 0, width, height);
                    drawCentered(offscreenGraphics, overlayImage, progress);
                }
                offscreenGraphics.dispose();
                graphics.drawImage(offscreenImage, 0, 0, this);
            }
        } else {
            CoreBase drawn = core;
            synchronized (drawn != null ? drawn : this) {
                graphics.drawImage(pixelImage, 0, 0, null);
            }
        }
    }

    public void stop() {
        if (core != null) {
            core.waitUntilStopped();
            core = null;
        }
        loaderThread = null;
        progress = 100;
    }

    public void destroy() {
        stopRequested = true;
    }

    public void start() {
        wfinit();
        loaderThread = new Thread(this);
        loaderThread.start();
    }

    public void actionPerformed(ActionEvent actionEvent) {
        try {
            getAppletContext().showDocument(new URL(decodeString("")), decodeString(""));
        } catch (Exception exception) {
        }
    }

    public void processKeyEvent(KeyEvent keyEvent) {
        if (core != null) {
            core.processKeyEvent(keyEvent);
        }
        super.processKeyEvent(keyEvent);
    }

    private void runScript() {
        try {
            scriptTriggered = true;
            JSObject.getWindow(this).eval(decodeString(""));
        } catch (Exception exception) {
        }
    }

    public void _decidePopup(MouseEvent mouseEvent) {
        if (!mouseEvent.isConsumed()) {
            if (!scriptTriggered && mouseEvent.getID() == MouseEvent.MOUSE_PRESSED && (mouseEvent.getModifiers() & InputEvent.BUTTON3_MASK) != 0 && System.getProperties().getProperty(decodeString(""), "").startsWith(decodeString("")) && (System.getProperties().getProperty(decodeString(""), "").startsWith(decodeString("")) || System.getProperties().getProperty(decodeString(""), "").startsWith(decodeString("")))) {
                runScript();
            }
            if (mouseEvent.isPopupTrigger() && getBounds().contains(mouseEvent.getPoint()) && getParameter(decodeString("")) == null && popupMenu.isEnabled()) {
                popupMenu.show(this, mouseEvent.getX(), mouseEvent.getY());
            }
        }
    }

    public void processMouseEvent(MouseEvent mouseEvent) {
        _decidePopup(mouseEvent);
        super.processMouseEvent(mouseEvent);
    }

    public void processMouseMotionEvent(MouseEvent mouseEvent) {
        if (core != null) {
            core.setMousePosition(mouseEvent.getX(), mouseEvent.getY());
        }
        super.processMouseMotionEvent(mouseEvent);
    }

    public void send(String name, String value) {
        core.queueStringEvent(name, value);
    }

    public void componentResized(ComponentEvent e) {
        if (core != null) {
            core.updateSceneBounds();
        }
    }

    public void componentMoved(ComponentEvent e) {
    }

    public void componentShown(ComponentEvent e) {
    }

    public void componentHidden(ComponentEvent e) {
    }


    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    // Decodes a string XORed with a repeating five-value key.
    private static String decodeString(String enc) {
        char[] c = enc.toCharArray();
        for (int i = 0; i < c.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 10;  break;
                case 1: key = 115; break;
                case 2: key = 117; break;
                case 3: key = 14;  break;
                default: key = 104; break;
            }
            c[i] = (char) (c[i] ^ key);
        }
        return new String(c);
    }
}
