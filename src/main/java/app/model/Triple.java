package app.model;

/**
 * Plain holder of three strings. All start null, and nothing checks what is set.
 * The setters and fields keep the server's key names: first is the farm no., second the farm name.
 */
public class Triple {

    private String second;
    private String first;
    private String third;

    public String getThird() {
        return third;
    }

    public String getFarmNo() {
        return first;
    }

    public String getFarmName() {
        return second;
    }

    public void setThird(String third) {
        this.third = third;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public void setSecond(String second) {
        this.second = second;
    }
}
