package cover;

/**
 * A StructBase, so the ConfigStore helpers take it as well.
 */
public interface SerializableStruct extends StructBase {
}
