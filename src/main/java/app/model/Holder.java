package app.model;

/**
 * Plain holder, and nothing set on it is checked.
 */
public class Holder {

    private String label;
    private int count;
    private String url;
    private String title;
    private String author;
    private int total;

    public Holder() {
    }

    /**
     * Only title and label are set here. count and total start at 0, and url and author start
     * null.
     */
    public Holder(String title, String label) {
        this.title = title;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public int getCount() {
        return count;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public int getTotal() {
        return total;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
