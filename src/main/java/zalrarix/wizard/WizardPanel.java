package zalrarix.wizard;

/**
 * Interface for implementation classes
 * Each panel of the wizard class should implement
 * this interface
 *
 */
public interface WizardPanel {
    /**
     * Each wizard panel returns an int from next and back to show which step the wizard moves to.
     */
    public int next();
    public int back();
}
