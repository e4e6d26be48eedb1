package unnamed;

import java.util.ArrayList;

/** Numbers after whose calls no aftercall shows. */
public class NoShowList {
    private final ArrayList<String> numbers;

    public NoShowList(ArrayList<String> numbers) {
        this.numbers = numbers;
    }

    public ArrayList<String> getNumbers() {
        return numbers;
    }
}
