// Stand-in for Modern UI's DataSet: only a parameter type of Fragment.onCreateView here.
package icyllis.modernui.util;

public class DataSet {
}
