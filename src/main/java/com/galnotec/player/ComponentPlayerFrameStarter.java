package com.galnotec.player;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Vector;

public class ComponentPlayerFrameStarter  {

	public ComponentPlayerFrameStarter(String[] args) {
		try {
			String extractPlace = getInstallDir(getClass()).getAbsolutePath();
			Runtime runtime = Runtime.getRuntime();
			Vector v = new Vector();
		
			v.addElement(System.getProperty(decodeText(""))+File.separator+decodeText("")+File.separator+decodeText(""));
			v.addElement(decodeText(""));
			v.addElement(decodeText(""));
			v.addElement(decodeText(""));
			v.addElement(extractPlace);
			v.addElement(decodeText(""));

			if (args!=null){
				for (int i=0; i<args.length; i++){
					v.addElement(args[i]);
				}
			}
			String[] command = new String[v.size()];
			
			v.copyInto(command);
			Process p = runtime.exec(command);
			Thread errorGobbler = new StreamGobbler(p.getErrorStream(), decodeText(""));
			Thread outputGobbler = new StreamGobbler(p.getInputStream(), decodeText("")); 
			errorGobbler.start();
			outputGobbler.start();

			int exitStatus = p.waitFor();
			System.out.println(decodeText("")+exitStatus);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
    private static File getInstallDir(Class type) {
        try {
            URL url =
            		type.getProtectionDomain().getCodeSource().getLocation();
            String loc = url.toString();
            if (loc.startsWith(decodeText(""))) {
                url = ((JarURLConnection)url.openConnection()).getJarFileURL();
                loc = url.toString();
            }
            if (loc.startsWith(decodeText(""))) {
                return new File(url.getFile().replaceAll(decodeText(""), " "));
            } else {
                return new File(url.toString().replaceAll(decodeText(""), " "));
            }
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return null;
    }
    
	public static void main(String[] args) {
		new ComponentPlayerFrameStarter(args);
	}
	private static String decodeText(String param){ char[] c = param.toCharArray();for(int i = 0;i < c.length;i++) 
	{ switch(i % 5){ case 0: c[i] ^= 119 ;break; case 1: 
	c[i] ^= 68 ;break; case 2: c[i] ^= 28 ;break; case 3: 
	c[i] ^= 124 ;break; default: c[i] ^= 27 ;break; }}
	return new String(c);}
}
