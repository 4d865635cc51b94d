package wobs.ttextarea.player;

import java.io.DataInputStream;

import wflet.ComponentInterface;

import wobs.tcomponent.player.TComponentWob;

/**
* <p>Describes the web objects that represent text areas.</p>
*/

public class TTextAreaWob extends TComponentWob implements ComponentInterface {
  private boolean multiLine;

  public void init() {
    super.init();
    thinlet.setMethod(component, unscramble3(""), unscramble3(""), this, this);
    thinlet.setBoolean(component, unscramble3(""), multiLine);
  }

  public void handleAction(String s) {
    sendText(s, 1);
  }

  public String[] getSubmitValues() {
    return new String[] {
      thinlet.getString(component, unscramble3(""))
    };
  }
  
  public void readData(DataInputStream dis) {
    try {
      super.readData(dis);
      multiLine = dis.readBoolean();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  private static String unscramble3(String p) {
    char[] a = p.toCharArray();
    int n = a.length;
    for (int i = 0; i < n; i++)
      a[i] = (char)(((int)a[i]) ^ (
        ((i % 5) == 0) ? 79 :
        ((i % 5) == 1) ? 53 :
        ((i % 5) == 2) ? 50 :
        ((i % 5) == 3) ? 124 :
        63));
    return new String(a);
  }
}
