package parsing;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

/**
 * This class holds utility methods for parsing data.
 * The class is abstract to prevent instantiation.
 */
public abstract class Parsers {

  /**
   * Parse an integer from a string
   * @param value String to parse
   * @return Integer value, or null if the string could not be parsed
   */
  public static Integer parseInteger(String value) {
    // Null, blank, spaced or out-of-range text such as "2147483648" all throw
    // NumberFormatException and so yield null.
    try {
      return Integer.parseInt(value);
    } catch (NumberFormatException error) {
      return null;
    }
  }

  /**
   * Parse a date from the first element of a string array
   * @param parts Strings whose first element is parsed
   * @param format Date format to use
   * @return Date, or null if there is no element or it could not be parsed
   */
  public static LocalDate parseDate(
    String[] parts,
    DateTimeFormatter format
  ) {
    // An empty array gives null. A null array or null first element is not caught and throws.
    if (parts.length < 1) {
      return null;
    }
    try {
      // Only the first element is read; any further elements are ignored.
      return LocalDate.parse(parts[0], format);
    } catch (DateTimeParseException error) {
      return null;
    }
  }
}
