// Stand-in for Modern UI's LayoutInflater: only a parameter type of Fragment.onCreateView here.
package icyllis.modernui.view;

public class LayoutInflater {
}
