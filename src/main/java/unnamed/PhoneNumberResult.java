package unnamed;

/** A phone number a {@link ThreadWorker} read, or null. */
public class PhoneNumberResult {
    private final String number;

    public PhoneNumberResult(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }
}
