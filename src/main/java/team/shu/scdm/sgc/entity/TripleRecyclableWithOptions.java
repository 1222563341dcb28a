/*
 * Groups up to three recyclables, each with its size and price options, into first, second and
 * third slots.
 */
package team.shu.scdm.sgc.entity;

public class TripleRecyclableWithOptions {
    /**
     * The no-argument constructor leaves all three slots null, so a caller can fill only some of
     * them through the setters.
     */
    public TripleRecyclableWithOptions(){};
    private OfflineRecyclableWithSizeOptions first,second,third;

    public OfflineRecyclableWithSizeOptions getFirst() {
        return first;
    }

    public OfflineRecyclableWithSizeOptions getSecond() {
        return second;
    }

    public OfflineRecyclableWithSizeOptions getThird() {
        return third;
    }

    public void setFirst(OfflineRecyclableWithSizeOptions first) {
        this.first = first;
    }

    public void setSecond(OfflineRecyclableWithSizeOptions second) {
        this.second = second;
    }

    public void setThird(OfflineRecyclableWithSizeOptions third) {
        this.third = third;
    }

    /**
     * Assigns the arguments to first, second and third in that order, and accepts null for any
     * slot.
     */
    public TripleRecyclableWithOptions(OfflineRecyclableWithSizeOptions first, OfflineRecyclableWithSizeOptions second, OfflineRecyclableWithSizeOptions third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
