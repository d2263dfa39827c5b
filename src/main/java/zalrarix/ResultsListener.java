/*
 * Callback contract that receives a progress panel, results panel and title for display.
 */
package zalrarix;

public interface ResultsListener {

    public void displayResults(ProgressPanel progress, ShowResultsPanel resultsPanel, String title);
}
