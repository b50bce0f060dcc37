/*
 * Reads a binary map resource into Map's static fields: grid width and height as ints, a third
 * int, then the grid bytes in stored order.
 */
import java.io.DataInputStream;

/**
 * Loads a level map from a resource file
 */
public class FC {
    
    public void load(String path) {
        try {
            if (Map.m != null) {
                Map.m = null;
            }
            DataInputStream dis = new DataInputStream(getClass().getResourceAsStream(path));
            Map.ww = dis.readInt();
            Map.wh = dis.readInt();
            int w1 = dis.readInt();
            // The byte count is width × height × the third int, so 10, 8 and 1 give 80 bytes read
            // into Map.m.
            int m_length = (Map.ww * Map.wh) * w1;
            Map.m = new byte[m_length];
            for (int i = 0; i < m_length; i++) {
                Map.m[i] = dis.readByte();
            }
            dis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }    
}
