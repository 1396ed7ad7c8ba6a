package cover;

public interface IntEnum {
    int getValue();
}
