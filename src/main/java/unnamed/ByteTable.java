/*
 * Holds a private static 3300-byte buffer that is allocated when the class loads.
 */
package unnamed;

 public class ByteTable {

	    private static byte buffer[] = new byte[3300];

}
