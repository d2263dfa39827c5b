/*
 * Receives a search's current position, scale and percentage done, as progress callbacks.
 */
package zalrarix;

public interface FindListener {
    public void notifyProcess(int x, int y, double scale, int percentage);
}
