package wobs.ttextfield.player;

import wflet.ComponentInterface;

import wobs.tcomponent.player.TComponentWob;

/**
* <p>Describes the web objects that represent text fields.</p>
*/

public class TTextFieldWob extends TComponentWob implements ComponentInterface {
  public void init() {
    super.init();
    thinlet.setMethod(component, unscramble4(""), unscramble4(""), this, this);
    thinlet.setMethod(component, unscramble4(""), unscramble4(""), this, this);
  }

  public String[] getSubmitValues() {
    return new String[] {
      thinlet.getString(component, unscramble4(""))
    };
  }
  
  public void handleAction(String s) {
    sendText(s, 1);
  }

  public void handlePerform(String s) {
    sendText(s, 2);
  }
  
  private static String unscramble4(String p) {
    char[] a = p.toCharArray();
    int n = a.length;
    for (int i = 0; i < n; i++)
      a[i] = (char)(((int)a[i]) ^ (
        ((i % 5) == 0) ? 36 :
        ((i % 5) == 1) ? 68 :
        ((i % 5) == 2) ? 83 :
        ((i % 5) == 3) ? 26 :
        67));
    return new String(a);
  }
}
