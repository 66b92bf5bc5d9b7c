/*
 * Named integer priority levels, with HIGH holding the largest value and LOW zero.
 */
package vi.rxnetro.api.jobs;

public class Priority {
    public static int HIGH = 1000;
    public static int MID = 500;
    public static int LOW = 0;
}
