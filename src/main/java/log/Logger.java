package log;

import java.util.ArrayList;

public final class Logger
{
    private static final Sink[] EMPTY_SINKS = new Sink[0];

    static volatile Sink[] sinks = EMPTY_SINKS;
    private static final ArrayList<Sink> allSinks = new ArrayList<>();

    private static final Sink fanOut =
            new Sink()
            {
                public void write(String message, Object ... params)
                {
                    // The volatile array is read once, so a concurrent swap cannot change it
                    // mid-loop. To change the sinks, replace the array rather than editing it in
                    // place.
                    Sink[] sinks = Logger.sinks;
                    for (Sink sink : sinks) sink.write(message, params);
                }
            };

    /** A sink for log messages. */
    public abstract static class Sink
    {
        public Sink()
        {
            new ThreadLocal<>();
        }

        public abstract void write(String message, Object... params);
    }

    /**
     * With no sinks in the array, the message goes nowhere.
     */
    public static void log(String message, Object... params) { fanOut.write(message, params); }

}
