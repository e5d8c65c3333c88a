package unnamed;

interface Detailed {
    /**
     * Returns the detail data attached to this item.
     */
    DetailInfo getDetail();
}
