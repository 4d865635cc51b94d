package com.galnotec.player;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

public final class AwtArea extends Container implements Runnable
{
   private Wob bridge;

   private boolean mouseEnabled = false;
   protected boolean eventsEnabled = false;
   protected boolean cursorDefault = true;
   protected int layer = 0;

   private static Thread eventThread = null;
   private static AWTEvent pendingEvent = null;

   protected AwtArea(Wob wob)
   {
      bridge = wob;
      enableEvents(AWTEvent.ACTION_EVENT_MASK | AWTEvent.KEY_EVENT_MASK | AWTEvent.COMPONENT_EVENT_MASK);
      setLayout(null);
   }

   protected Wob getBridge()
   {
      return bridge;
   }

   protected void addChild(AwtArea child)
   {
      super.add(child, findInsertIndex(0, 0));
      child.fitToParent();
      child.layer = 0;
      bridge.repaint();
   }

   protected void setLayer(int layer, int offset)
   {
      AwtArea p = (AwtArea)getParent();
      p.remove(this);
      p.addImpl(this, null, p.findInsertIndex(layer, offset));
      this.layer = layer;
      bridge.repaint();
   }

   protected void shiftLayer(boolean backward)
   {
      AwtArea p = (AwtArea)getParent();
      Component[] children = p.getComponents();
      for (int n = 0; n < children.length; n++)
      {
         if (children[n] == this)
         {
            if (backward && n > 0 && ((AwtArea)children[n-1]).layer == layer)
            {
               p.add(this, n - 1);
            }
            else if (!backward && n < children.length - 1 && ((AwtArea)children[n+1]).layer == layer)
            {
               p.add(this, n + 1);
            }
            bridge.repaint();
            break;
         }
      }
   }

   private int findInsertIndex(int layer, int offset)
   {
      int first = -1;
      int last = -1;
      int n = getComponentCount();

      for (int i = 0; i < n; i++)
      {
         int childLayer = ((AwtArea)getComponent(i)).layer;

         if (first == -1 && childLayer == layer)
         {
            first = i;
         }

         if (childLayer < layer)
         {
            if (i == 0)
            {
               first = 0;
               last = 0;
            }
            else
            {
               last = i;
            }

            break;
         }
      }

      if (first == -1 && last == -1)
      {
         return n;
      }

      if (first != -1 && last == -1)
      {
         last = n;
      }

      if (last != -1 && first == -1)
      {
         first = last;
      }

      if (offset == -1)
      {
         return last;
      }

      if (offset > -1 && first + offset <= last)
      {
         return first + offset;
      }

      return last;
   }

// Focus traversal

   public boolean isFocusTraversable()
   {
      return bridge.isFocusable();
   }

   public void transferFocus()
   {
      bridge.sendPulse(29121);
   }

   public void transferFocusBackward()
   {
      bridge.sendPulse(29122);
   }

   protected void fitToParent()
   {
      if (getParent() != null)
      {
         Dimension d = getParent().getSize();
         setBounds(0, 0, d.width, d.height);

         for (int n = 0; n < getComponentCount(); n++)
         {
            ((AwtArea)getComponent(n)).fitToParent();
         }
      }
   }

   /** Places the scene's area on the display's rectangle, or over its whole parent. */
   protected void updateBounds()
   {
      java.awt.Rectangle r = bridge.getCore().getDisplay()._getDisplayRect();
      if (r != null)
      {
         setBounds(r.x, r.y, r.width, r.height);
      }
      else
      {
         fitToParent();
      }
   }

   protected final void enableEventTypes(long type)
   {
      if ((type & AWTEvent.MOUSE_EVENT_MASK) > 0)
      {
         type |= AWTEvent.MOUSE_MOTION_EVENT_MASK;
      }

      if ((type & AWTEvent.MOUSE_EVENT_MASK) > 0 || (type & AWTEvent.MOUSE_MOTION_EVENT_MASK) > 0)
      {
         eventsEnabled = true;
      }

      enableEvents(type);
   }

   protected final void disableEventTypes(long type)
   {
      disableEvents(type);
   }

   protected void enableAllEvents()
   {
      enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK | AWTEvent.MOUSE_WHEEL_EVENT_MASK);
      eventsEnabled = true;
      mouseEnabled = true;
   }

   public boolean contains(int x, int y)
   {
      if (bridge.getCore().getDisplay()._getDisplayRect() == null)
      {
         return false;
      }

      if (Core.debuggerPaused)
      {
         return false;
      }

      synchronized (Wob._containsLock)
      {
         double[] point = bridge.mapPoint(x, y);
         x = (int)point[0];
         y = (int)point[1];
         return bridge.contains(x, y);
      }
   }

   public synchronized void setCursor(Cursor awtCursor)
   {
      cursorDefault = (awtCursor == null);
      super.setCursor(awtCursor);
   }

   public void setBounds(int x, int y, int width, int height)
   {
      super.setBounds(x, y, width, height);
      Component[] components = getComponents();
      for (int n = 0; n < components.length; n++)
      {
         components[n].setBounds(0, 0, getSize().width, getSize().height);
      }
   }

   public void run()
   {
      try
      {
         processEvent(pendingEvent);
      }
      finally
      {
         eventThread = null;
      }
   }

   protected void processEvent(AWTEvent e)
   {
      if (bridge.getCore().eventTarget != null && Thread.currentThread() != eventThread)
      {
         if (!Core.debuggerPaused && eventThread == null)
         {
            pendingEvent = e;
            eventThread = new Thread(this);
            eventThread.start();

            try
            {
               while (!Core.debuggerPaused && eventThread != null)
               {
                  Thread.sleep(10);
               }
            }
            catch (Exception ex)
            {
               ex.printStackTrace();
            }
         }
         return;
      }

      synchronized (bridge.getCore())
      {
         if (e instanceof FocusEvent)
         {
            bridge.processEvent(e);
            processFocusEvent((FocusEvent)e);
         }
         else if (e instanceof MouseEvent)
         {
            MouseEvent mouseEvent = (MouseEvent)e;
            handleMouse(mouseEvent);

            double[] rp = bridge.getCore()._getActiveScene().mapPoint(mouseEvent.getX(), mouseEvent.getY());
            bridge.getCore().setMousePosition((int)rp[0], (int)rp[1]);
         }
         else if (e instanceof KeyEvent)
         {
            bridge.getCore().getDisplay().processKeyEvent((KeyEvent)e);
            bridge.processEvent(e);
            processKeyEvent((KeyEvent)e);
         }
         else if (e instanceof ComponentEvent)
         {
            bridge.processEvent(e);
            processComponentEvent((ComponentEvent)e);
         }

         eventThread = null;
      }
   }

   private void dispatchMouseCode(MouseEvent e, int x, int y)
   {
      if (!mouseEnabled || bridge.getParent() == null)
      {
         return;
      }

      int code = -1;

      // Map the AWT mouse event to the scene's event code
      switch (e.getID())
      {
         case MouseEvent.MOUSE_CLICKED:
            code = 29107;
            break;
         case MouseEvent.MOUSE_PRESSED:
            code = 29105;
            break;
         case MouseEvent.MOUSE_RELEASED:
            code = 29106;
            break;
         case MouseEvent.MOUSE_MOVED:
            code = 29101;
            break;
         case MouseEvent.MOUSE_ENTERED:
            code = 29103;
            break;
         case MouseEvent.MOUSE_EXITED:
            code = 29104;
            break;
         case MouseEvent.MOUSE_DRAGGED:
            code = 29102;
            break;
         case MouseEvent.MOUSE_WHEEL:
            code = 29120;
            break;
         default:
            return;
      }

      if ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0)
      {
         // Right button: pressed, released and clicked use their own codes
         if (code == 29105 || code == 29106 || code == 29107)
         {
            bridge.sendNumber2D(x, y, code + 10);
         }
      }
      else
      {
         if (code == 29120)
         {
            bridge.sendNumber(Java2Code.getWheelRotation(e), code);
         }
         else
         {
            bridge.sendNumber2D(x, y, code);
         }
      }
   }

   private void handleMouse(MouseEvent e)
   {
      int x = e.getX();
      int y = e.getY();

      double[] dp = bridge.getParent().mapPoint(x, y);
      double dX = dp[0];
      double dY = dp[1];
      dispatchMouseCode(e, (int)dX, (int)dY);

      double[] sp = bridge.mapPoint(dX, dY);
      int dx = Math.round((float)sp[0] - x);
      int dy = Math.round((float)sp[1] - y);
      e.translatePoint(dx, dy);

      try
      {
         if (e.getID() != MouseEvent.MOUSE_PRESSED)
         {
         }
         else if (bridge.getCore().getDisplay().getAwtContainer() == null)
         {
         }
         else
         {
            Component c = this;

            while (c.getParent() != null)
            {
               if (c instanceof Window)
               {
                  break;
               }

               c = c.getParent();
            }

            if (c instanceof Window)
            {
               boolean exists = false;
               Component focus = ((Window)c).getFocusOwner();
               if (focus != null)
               {
                  c = focus;

                  while (c.getParent() != null)
                  {
                     if (c == bridge.getCore().getDisplay().getAwtContainer())
                     {
                        exists = true;
                        break;
                     }

                     c = c.getParent();
                  }
               }

               if (!exists)
               {
                  bridge.getCore().getDisplay().getAwtContainer().requestFocus();
               }
            }
         }
      }
      catch (Exception ex)
      {
         ex.printStackTrace();
      }

      bridge.processEvent(e);

      switch(e.getID())
      {
         case MouseEvent.MOUSE_MOVED:
         case MouseEvent.MOUSE_DRAGGED:
            super.processMouseMotionEvent(e);
            break;
         case MouseEvent.MOUSE_CLICKED:
         case MouseEvent.MOUSE_RELEASED:
         case MouseEvent.MOUSE_PRESSED:
         case MouseEvent.MOUSE_ENTERED:
         case MouseEvent.MOUSE_EXITED:
            super.processMouseEvent(e);
            bridge.getCore().getDisplay()._decidePopup(e);
            break;
         case MouseEvent.MOUSE_WHEEL:
            Java2Code.forwardMouseWheel(e, this);
            break;
      }
      e.translatePoint(-dx, -dy);
   }

   protected void processMouseWheel(MouseWheelEvent e)
   {
      super.processMouseWheelEvent(e);
   }
}
