package briveria.misc;

public class SostituisciTag {

    public SostituisciTag(String template, String output) {
        throw new UnsupportedOperationException("issue C");
    }
}
