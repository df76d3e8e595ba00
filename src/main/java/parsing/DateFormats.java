package parsing;

import java.time.format.DateTimeFormatter;

/**
 * This class holds the date format used to parse dates from strings.
 * The class is abstract to prevent instantiation.
 */
public abstract class DateFormats {

  /**
   * The two-digit year parses into 2000 to 2099, so "05/03/24" gives 5 March 2024.
   */
  public static final DateTimeFormatter dateFormat = DateTimeFormatter.ofPattern(
    "dd/MM/yy"
  );
}
