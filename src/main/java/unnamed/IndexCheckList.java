package unnamed;

import java.util.ArrayList;

public class IndexCheckList extends ArrayList<Object> {
    public boolean hasIndex(int index){
        // True when index is less than size, e.g. size 3 gives true for 0 to 2.
        return index >= 0 && super.size() >= index + 1;
    }
}
