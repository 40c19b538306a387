package obvatia.bl.garment;

/**
 * a flag put on one item
 */
public interface IUniqueItemFlag {
}
