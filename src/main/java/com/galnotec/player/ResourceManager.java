package com.galnotec.player;

import java.applet.Applet;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.DirectColorModel;
import java.awt.image.MemoryImageSource;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ResourceManager extends Thread
{
	private Core core;
	public Hashtable _resources;
	private Vector loadQueue; // urls, not resources
	protected Vector pendingResources;
	private Vector failedUrls;

	private Hashtable images;
	private Hashtable imageRefCounts;
	
	private Hashtable aliasMap;
		
	protected ResourceManager(Core core, Vector packs)
	{
		this._resources = new Hashtable();
		this.pendingResources = new Vector();
		this.images = new Hashtable(); 
		this.imageRefCounts = new Hashtable();
		this.aliasMap = new Hashtable();
		this.core = core; 
		this.loadQueue = new Vector();
		this.failedUrls = new Vector();
	
		byte[] buffer;
		Enumeration packEnum = packs.elements();
		while (packEnum.hasMoreElements())
		{
			buffer = (byte[])packEnum.nextElement();
			
	        if (buffer[0] != (byte)0x50) // packs not starting with the zip signature 'P' are XOR-obfuscated
	        {
	            for (int i=0; i < buffer.length; i++)
	                buffer[i] = (byte)(buffer[i] ^ (byte)0xAA); 		
	        }
	        
	        try {
	
		        ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(buffer));
		
		        ZipEntry zipentry;
		        Resource resource;
		        String resUrl, resAlias;
		        while ((zipentry = zis.getNextEntry()) != null) {
		            resUrl = zipentry.getName();
		            resource = new Resource(core, zis, this, resUrl);
		            
		            // map aliases to the original URLs
		            resAlias = stripVersionPrefix(resUrl);
		            if (!resAlias.equals(resUrl))
					    aliasMap.put(resAlias, resUrl);	
					 				    
		            _resources.put(resUrl, resource);
		            resource.process();
		        }
		        zis.close();
	        }
	        catch (Exception ex)
	        {
				ex.printStackTrace();
			}			
		}        
	}
	
	// flush images that were last used exactly two frames ago
	protected void flushStaleImages() {
		Enumeration enumeration = this.images.elements();
		while (enumeration.hasMoreElements())
		{
			final WfImage tempImage = (WfImage)enumeration.nextElement();
			if (tempImage.lastFrame == this.core.getFrameNumber() - 2)
				tempImage._flush();			
		}
	}
	
	public void printMemoryUsageInfo(PrintStream printstream)
	{
	    reportMemory(printstream);
	}	

	public int getMemoryUsage() {
	    return reportMemory(null);
	}

    private int reportMemory(PrintStream ps) 
    {
        int resCount = 0;
        Hashtable sizes_res = new Hashtable();
        Enumeration urlEnum = _resources.keys();
        String url;
        Resource res;
        while (urlEnum.hasMoreElements()) {
            url = (String) urlEnum.nextElement();
            res = (Resource) _resources.get(url);
            if (res.isComplete())
            {
                resCount += res.data.length;
                sizes_res.put(url, new Integer(res.data.length));            
            }
        }

        int imgCount = 0;
        Hashtable sizes_img = new Hashtable();
        Enumeration imgEnum = images.keys();
        WfImage img;
        while (imgEnum.hasMoreElements()) {
            url = (String) imgEnum.nextElement();
            img = (WfImage) images.get(url);
            if (img.getMemoryUsage()>0)
            {
                imgCount += img.getMemoryUsage();
                sizes_img.put(url, new Integer(img.getMemoryUsage()));
            }
        }                
        
        if (ps != null)
        {
	        
	        ps.println(decodeString(""));
	        PlayerTools.printEntriesAbove(sizes_res, 0, ps);
	        ps.println(new StringBuffer().append(PlayerTools.cutDecimals(resCount / 1024D, 2)).append(decodeString("")).toString());
	        ps.println();	        
	        ps.println(decodeString(""));
	        PlayerTools.printEntriesAbove(sizes_img, 0, ps);
	        ps.println(new StringBuffer().append(PlayerTools.cutDecimals(imgCount / 1024D, 2)).append(decodeString("")).toString());
		}
		
        return resCount + imgCount;
    }
		
	protected static String stripVersionPrefix(String s){
		
		String path = s.substring(0, s.lastIndexOf(java.io.File.separator)+1);		
		String name = s.substring(s.lastIndexOf(java.io.File.separator)+1);
		
		int index = name.indexOf('-');
		if (index != -1) 
		{
			String prefix = name.substring(0, index);
			try 
			{
				Long.parseLong(prefix);				
				return (new StringBuffer().append(path).append(name.substring(index + 1, name.length())).toString());
			} 
			catch (Exception e) 
			{}			
		}
		return s;
	}
	
	public void addToLoadingQueue(String url) {
		loadQueue.insertElementAt(url, 0);
		
		String alias = stripVersionPrefix(url);
		
		if (!alias.equals(url))
		    aliasMap.put(alias, url);	
		
	}
	
	public Resource getResource(String url)
	{		
		if (aliasMap.get(url) != null)
			url = (String)aliasMap.get(url);
	
		Resource resource = (Resource) _resources.get(url);
		if (resource == null) {
			resource = fetchResource(url);
			if (resource == null)
				return null;

			Thread t = new Thread(resource);
			t.start();
		}
		
		if ((!resource.isComplete()) && (!pendingResources.contains(resource)))
			pendingResources.addElement(resource);
		
		return resource;
	}
	
	public Image getImage(String url) {
		WfImage wfImage = getWFImage(url);
		if (wfImage == null)
			return null;
		int[] pixels = wfImage.getPixelData();

		DirectColorModel cm = null;
		if (wfImage.getImageType() == 1)
			cm = new DirectColorModel(24, 0xFF0000, 0xFF00, 0xFF);
		else
			cm = new DirectColorModel(32, 0xFF0000, 0xFF00, 0xFF, 0xFF000000);
		MemoryImageSource mis = new MemoryImageSource(wfImage.getWidth(), wfImage.getHeight(), cm, pixels, 0, wfImage.getWidth());
		return Toolkit.getDefaultToolkit().createImage(mis);
	}	           	

    public WfImage getWFImage(String url) 
    {
        WfImage image = (WfImage) images.get(url);
        if (image != null) {
            // reference count...
            Integer cnt = (Integer) imageRefCounts.get(url);
            imageRefCounts.put(url, new Integer(cnt.intValue() + 1));
            
            return new WfImage(image);
        }
		if (getResource(url) != null) {
			WfImage returnImage;
			returnImage = new WfImage(core, url);
			imageRefCounts.put(url, new Integer(1));
			images.put(url, returnImage);
			return (new WfImage(returnImage));
		}
		return null;
    }
    
    protected void releaseImage(String imageLoc) 
    {
        int count = ((Integer) imageRefCounts.get(imageLoc)).intValue();
        count--;
        if (count == 0) {
            WfImage img = (WfImage) images.get(imageLoc);
            img._flush();
        }
        imageRefCounts.put(imageLoc, new Integer(count));
    }
    
	// opens a connection for the given url and registers a new resource for it,
	// unless another thread has done so; returns null if the resource is not available
	private synchronized Resource fetchResource(String url) {

		if (_resources.get(url) != null)
			return (Resource) _resources.get(url);
		try {
			URLConnection conn = null;
			if (url.startsWith(decodeString("")))
			{
				// check default url
				URL baseUrl = core.getResourceFolderUrl();
				
				// check override (in parameters)
				String baseUrlStr = core.getDisplay().getParameter(decodeString(""));
				if (baseUrlStr != null)
					baseUrl = new URL(baseUrlStr);
				
				URL u = new URL(baseUrl, url.substring(4));  
				conn = u.openConnection();
				conn.setUseCaches(false);
			}
			else
			{
			    if (url.indexOf(decodeString("")) != -1) {
			        conn = new URL(((Applet)core.getDisplay().getAwtContainer()).getCodeBase(),
			                       new StringBuffer().append(decodeString("")).append(url).toString()).openConnection();
			    } else {
			        conn = new URL(core.getResourceFolderUrl(), url).openConnection();
			    }
			}
			Resource resource = new Resource(core, new BufferedInputStream(conn.getInputStream()), this, url);
			_resources.put(url, resource);
			return resource;
		} catch (Exception ex) {
			if (!failedUrls.contains(url))
			{
				failedUrls.addElement(url);
			
				System.out.println(new StringBuffer().append(url).append(decodeString("")).toString());
			}
		}
		return null;
	}
    
	public void run() {
		while (!core.finished) {
			
			core.sleep(70);
			
			if (loadQueue.size() > 0) {
				String url = loadQueue.lastElement().toString();
		        loadQueue.removeElementAt(loadQueue.size() - 1);
		        
		        // check to see if other thread has loaded this already
		        if (_resources.get(url) == null)
		        {		        
					Resource res = fetchResource(url);
					if (res != null)
						res.process();			
		        }
			}		
		}
	}

    private static String decodeString(String s)
    {
    	char[] a = s.toCharArray();
    	int d = a.length; 
    	for (int i=0; i < d; i++)
    	{
        	int k;
        	switch (i % 5)
        	{
        		case 0: k=22; break;
        		case 1: k=93; break;
        		case 2: k=15; break;
        		case 3: k=20; break;
        		default: k=40;
        	}
   		
        	a[i] = (char)((int)a[i] ^ k);
    	}		         		
   		return new String(a);
    }	    
}
