// Stand-in for the game's item registry: the music discs that the overlay shows, each a distinct item.
package net.minecraft;

/**
 * Holds only these items, each made directly with no registry, unlike the game's class, which
 * registers every item.
 */
public class class_1802 {
    public static final class_1792
        field_8144 = new class_1792("field_8144"),
        field_8075 = new class_1792("field_8075"),
        field_8425 = new class_1792("field_8425"),
        field_8623 = new class_1792("field_8623"),
        field_8502 = new class_1792("field_8502"),
        field_8534 = new class_1792("field_8534"),
        field_8344 = new class_1792("field_8344"),
        field_8834 = new class_1792("field_8834"),
        field_8065 = new class_1792("field_8065"),
        field_8355 = new class_1792("field_8355"),
        field_8731 = new class_1792("field_8731"),
        field_8806 = new class_1792("field_8806"),
        field_35358 = new class_1792("field_35358"),
        field_38973 = new class_1792("field_38973"),
        field_23984 = new class_1792("field_23984"),
        field_44705 = new class_1792("field_44705"),
        field_51628 = new class_1792("field_51628"),
        field_51629 = new class_1792("field_51629"),
        field_51630 = new class_1792("field_51630");
}
