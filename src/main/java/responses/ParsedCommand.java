/*
 * Pairs a command's text with its parts array, which is kept by reference.
 */
package responses;

public final class ParsedCommand {
  public final String text;
  public final String[] parts;

  public ParsedCommand(String text, String[] parts) {
    this.text = text;
    this.parts = parts;
  }
}
