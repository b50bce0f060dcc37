import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * First - the MIDlet the phone starts
 */
public class First extends MIDlet {

    static First midlet;
    L l;

    public First() {
        midlet = this;
    }

    protected void startApp() {
        // The phone calls startApp again after a pause; the canvas and its loop are made once.
        if (l == null) { l = new L(); }
        Display.getDisplay(this).setCurrent(l);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        l.iRun = false;
        notifyDestroyed();
    }
}
