package launcher.quote;

/**
 * One quote of table TAB_QUOTES: title is its author (QUOTES_AUTHOR), text the quote (QUOTES_DATA).
 */
public class Quote {
    public String title;
    public String text;
}
