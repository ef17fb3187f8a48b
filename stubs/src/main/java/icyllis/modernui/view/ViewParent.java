// Stand-in for Modern UI's ViewParent: what View.getParent() returns (a ViewGroup, or the ViewRoot for the root view).
package icyllis.modernui.view;

public interface ViewParent {
}
