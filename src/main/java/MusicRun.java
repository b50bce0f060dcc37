/*
 * Plays one MIDI resource on its own thread: run creates and starts the player at the given volume
 * and loop count, then polls every 20 ms for play, stop or kill requests that other threads post
 * through the volatile flags. On kill it stops, deallocates and closes the player. Any error while
 * loading or playing is printed and ends the thread.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Player Music
 */
public class MusicRun implements Runnable {
    
    public Player p;  //Player
    public VolumeControl v;  //Volume control
    
    public String path;
    public int volume, loop;
    public volatile boolean kill, play, stop;
    
    public void run() {
        try {
            p = Manager.createPlayer(getClass().getResourceAsStream(path), "audio/midi");
            p.realize();
            p.prefetch();
            volume(volume);
            p.setLoopCount(loop);
            p.start();
            while (!kill) {
                if (play) { p.start(); play = false; }
                else if (stop) { p.stop(); stop = false; }
                Thread.sleep(20);
            }
            p.stop();
            p.deallocate();            
            p.close();
            p = null; v = null; path = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes effect only once run has created the player; VolumeControl levels range from 0 to 100.
     */
    public void volume(int volume) {
        if (p != null) {
            v = (VolumeControl) p.getControl("VolumeControl");
            v.setLevel(volume);
        }
    }

    public void kill() { kill = true; }
    public void play() { play = true; }
    public void stop() { stop = true; }
    
    public MusicRun(String path, int volume, int loop) {
        this.path = path;
        this.volume = volume;
        this.loop = loop;
        kill = false;
        play = false;
        stop = false;
    }
}
