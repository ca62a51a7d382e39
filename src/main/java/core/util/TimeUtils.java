package core.util;

public class TimeUtils {
    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }
}
