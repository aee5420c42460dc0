package app.util;

/**
 * The text of hit counts and prices. Counts from 10000 up are shown in 万
 * with one decimal (12345 → "1.2万"); prices drop a ".0".
 */
public final class HitCountFormatter {

    private HitCountFormatter() {
    }

    public static String format(int hits) {
        if (hits < 10000) {
            return String.valueOf(hits);
        }
        // 99999 gives "10.0万", because 9.9999 rounds to one decimal.
        return String.format(java.util.Locale.ROOT, "%.1f万", hits / 10000f);
    }

    public static String formatPrice(float price) {
        // Whole values print without ".0": 25.0f gives "25" and 25.5f gives "25.5".
        if (price == (long) price) {
            return String.valueOf((long) price);
        }
        return String.valueOf(price);
    }
}
