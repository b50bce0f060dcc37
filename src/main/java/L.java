/*
 * Runs the game loop on its own thread and serves as the full-screen canvas. Each pass of run
 * steps the logic of the screen chosen by ID, requests a repaint, sleeps out the rest of a 33 ms
 * frame, then starts or stops music according to static flags. paint draws the map and whichever
 * overlays the flags select, while the key handlers set those flags and the direction booleans
 * read by game code. Most state is static, so Map, Style and Logo read and change it directly.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * L - Loop
 */
public class L extends Canvas implements Runnable {

    static int w, h, ID;
    /**
     * Screen identifiers stored in ID; keyPressed treats any value above MENU as a game screen.
     */
    static int ENABLESOUND = 0, LOGO = 1, ABOUT = 2, MENU = 3, VIRUS = 4, VIRUS2 = 5;

    //Sounds
    final String[] path = {"/Sounds/Level Theme.mid", "/Sounds/Die.mid"};
    
    static boolean iFail, iStartGame, iNextLevel, iGameOver, iFps, iGameMenu, iInfo, iPause, iAutoFire;
    static boolean KL, KR, KU, KD, KF;
    
    volatile Thread T;
    final long OFT = 33; //Frame time, ms
    
    /**
     * Music requests read by run: iCreateMusic replaces the current track and iKillMusic stops it,
     * and neither is acted on unless iMusic is true.
     */
    static boolean iMusic, iCreateMusic, iKillMusic;
    MusicRun Music;
    int loop, sound, k;
    
    boolean iRun;

    public void run() {
        while (iRun) {
            long T1 = System.currentTimeMillis();
            //Core
            if (ID == LOGO) { Logo.show(); }
            else if (ID == VIRUS) {
                // While paused the game steps are skipped, but info still runs every frame.
                if (!iPause) {
                    if (!iFail && iStartGame) {
                        Virus.keys();
                        Virus.sprites();
                    }
                    if (iNextLevel) { Virus.bonusScore(); }
                    if (iGameOver) { Virus.gameOver(); }
                    else if (iFail) { Virus.explosion(); }
                }
                Virus.info();
            } else if (ID == VIRUS2) {
                if (!iPause) {
                    if (!iFail && iStartGame) {
                        Virus2.keys();
                        Virus2.sprites();
                    }
                    if (iNextLevel) { Virus2.bonusScore(); }
                    if (iGameOver) { Virus2.gameOver(); }
                    else if (iFail) { Virus2.explosion(); }
                }
                Virus2.info();
            }
            //Draw
            repaint();
            //Sleep
            long t = System.currentTimeMillis() - T1;
            // Frame pacing: if the work took 10 ms the thread sleeps 23 ms; at 33 ms or more it
            // does not sleep, and slow frames are not made up.
            if (t < OFT) {
                try {
                    Thread.sleep(OFT - t);
                } catch (InterruptedException e) {
                    System.out.println(e.toString());
                }
            }
            //Music
            if (iMusic) {
                if (iCreateMusic) {
                    if (Music != null) {
                        Music.kill();
                        Music = null;
                        iKillMusic = false;
                    }
                    // Default is the level theme repeating without end (-1); after game over the
                    // second track plays once instead.
                    loop = -1;
                    sound = 0;
                    if (iGameOver) { loop = 1; sound = 1; }
                    // The player runs on its own thread so resource loading does not stall the
                    // loop; kill only sets a flag that thread polls.
                    Music = new MusicRun(path[sound], 40, loop);
                    iCreateMusic = false;
                    new Thread(Music).start();
                } else {
                    if (iKillMusic) {
                        if (Music != null) {
                            Music.kill();
                            Music = null;
                            iKillMusic = false;
                        }                            
                    }
                }
            }
        }
    }

    protected void paint(Graphics g) { 
        w = getWidth();
        h = getHeight();
        g.setColor(0x000000);
        g.fillRect(0, 0, w, h);
        g.setFont(Style.f);
        // Until sound is chosen only the prompt is drawn; on every other screen the map sits under
        // the overlays.
        if (ID != ENABLESOUND) {
            Map.draw(g, w, h);
            // The info panel is hidden while the game menu is open.
            if ((iNextLevel || iGameOver || iInfo) && !iGameMenu) { Style.drawInfo(g); }
            if (iGameMenu) { Style.drawGameMenu(g); }
            if (ID == MENU) { Style.drawMenu(g); }
            else if (ID == ABOUT) { Style.about(g); }
        } else {
            Style.enableSound(g, w, h);
        }        
        if (iFps) {
            Style.drawRect(g, w / 2 - Style.Fw / 2, 0, Style.Fw, Style.fh, 2);
            Fps.drawFps(g, w / 2, 0, Graphics.HCENTER | Graphics.TOP);
        }
    }    
    
    /**
     * Key codes -6 and -7 are the left and right soft keys, and -5 or keypad 5 is select.
     */
    protected void keyPressed(int k) {
        this.k = k;
        if (ID == ENABLESOUND) {
            // -6 and -7 are the soft keys. Left accepts sound, right declines,
            // and both move on to the logo.
            if (this.k == -6) {  //left soft key
                L.iMusic = true;
                Logo.start(7, 9); ID = LOGO;
            } else if (this.k == -7) {  //right soft key
                L.iMusic = false;
                Logo.start(7, 9); ID = LOGO;
            }
        } else if (ID == MENU) {
            Style.keys(this.k);
        } else if (ID == ABOUT) {
            if (this.k == Canvas.KEY_NUM5 || this.k == -5) {
                ID = MENU;
            }
        }
        // On game screens the left soft key opens the game menu unless the game is over; while a
        // menu or end state shows, keys drive Style's cursor, otherwise the right soft key toggles
        // the info panel and pause together.
        if (ID > MENU) {
            if (!iGameOver && this.k == -6) {  //game menu
                Style.cu = 0;
                iPause = true;
                iGameMenu = true;
                iInfo = false;
            }
            if (iGameMenu || iGameOver || iNextLevel || iFail) {
                Style.keys(this.k);
            } else {
                if (this.k == -7) {
                    iInfo = !iInfo;
                    iPause = iInfo;
                }
            }           
            // Direction flags are set on game screens only, but keyReleased clears them on every
            // screen.
            keys(k, true);
        }
    }

    protected void keyReleased(int k) { 
        this.k = 0;
        keys(k, false);
    }

    /**
     * Maps a key code to a game action and sets the matching flag to pressed or released; codes
     * with no direction or fire action change nothing.
     */
    protected void keys(int k, boolean key) {
        int a = getGameAction(k);
        if (a == Canvas.UP) {
            KU = key;
        } else if (a == Canvas.DOWN) {
            KD = key;
        } else if (a == Canvas.LEFT) {
            KL = key;
        } else if (a == Canvas.RIGHT) {
            KR = key;
        } else if (a == Canvas.FIRE) {
            KF = key;
        }
    }
    
    /**
     * Sizes, map zoom and style are set before the loop thread starts, since the first frame and
     * paint already read them.
     */
    public L() {
        setFullScreenMode(true);
        w = getWidth();
        h = getHeight();
        ID = ENABLESOUND;
        Map.setSize(3);
        Style.start(w, h);
        Fps.setColor(0xffffff);
        iRun = true;
        T = new Thread(this);
        T.start();
    } 
}
