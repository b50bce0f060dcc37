import static org.junit.Assert.*;

import javax.sound.midi.MidiSystem;

import org.junit.After;
import org.junit.Test;

/**
 * The MIDlet as MicroEmulator starts it, with L's loop running.
 */
public class FirstTest {

    /**
     * Starts the real MIDlet in MicroEmulator's Headless mode and returns its canvas.
     */
    static L phone() throws Exception {
        First.midlet = null;
        Thread t = new Thread(new Runnable() {
            public void run() {
                org.microemu.app.Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "First"});
            }
        });
        t.setDaemon(true);
        t.start();
        for (int i = 0; i < 500 && (First.midlet == null || First.midlet.l == null); i++) { Thread.sleep(20); }
        return First.midlet.l;
    }

    static void press(L l, int k) {
        l.keyPressed(k);
        l.keyReleased(k);
    }

    /**
     * Ends the logo at once, as its end timer does, and waits for the menu to be drawn.
     */
    static void toMenu(L l) throws Exception {
        Logo.iEnd = true;
        Logo.tSe = 0;
        for (int i = 0; i < 100 && L.ID != L.MENU; i++) { Thread.sleep(20); }
        l.repaint();
        l.serviceRepaints();
    }

    @After
    public void end() {
        First.midlet.destroyApp(true);
    }

    @Test
    public void start() throws Exception {
        L l = phone();
        assertEquals(L.ENABLESOUND, L.ID);
        press(l, -7);
        assertFalse(L.iMusic);
        assertEquals(L.LOGO, L.ID);
        L.ID = L.ENABLESOUND;
        press(l, -6);
        assertTrue(L.iMusic);
        assertEquals(L.LOGO, L.ID);
    }

    @Test
    public void mainMenu() throws Exception {
        L l = phone();
        press(l, -7);
        toMenu(l);
        assertEquals(0, Style.cu);
        press(l, -1);
        assertEquals(3, Style.cu);
        press(l, -2);
        assertEquals(0, Style.cu);
        int[] games = {L.VIRUS, L.VIRUS2};
        for (int i = 0; i < 2; i++) {
            Style.cu = i;
            press(l, -5);
            assertEquals(games[i], L.ID);
            // Back through the game menu's Reset.
            press(l, -6);
            Style.cu = 5;
            press(l, -5);
            assertEquals(L.MENU, L.ID);
        }
        int[] back = {'5', -5};
        for (int i = 0; i < 2; i++) {
            Style.cu = 2;
            press(l, -5);
            assertEquals(L.ABOUT, L.ID);
            press(l, back[i]);
            assertEquals(L.MENU, L.ID);
        }
        Style.cu = 3;
        press(l, -5);
        l.T.join(1000);
        assertFalse(l.T.isAlive());
    }

    static MusicRun music(L l, String path) throws Exception {
        for (int i = 0; i < 300 && (l.Music == null || !path.equals(l.Music.path)); i++) { Thread.sleep(10); }
        assertEquals(path, l.Music.path);
        // The tune is a MIDI file that the player can read.
        assertNotNull(MidiSystem.getSequence(L.class.getResourceAsStream(path)));
        return l.Music;
    }

    @Test
    public void music() throws Exception {
        L l = phone();
        press(l, -6);
        toMenu(l);
        Style.cu = 0;
        press(l, -5);
        assertEquals(-1, music(l, "/Sounds/Level Theme.mid").loop);
        // The last life ends; L's loop runs the explosion and then the game over.
        Virus.life = 1;
        L.iStartGame = false;
        L.iFail = true;
        assertEquals(1, music(l, "/Sounds/Die.mid").loop);
    }
}
