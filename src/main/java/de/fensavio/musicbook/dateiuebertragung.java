package de.fensavio.musicbook;

// A module of the app that is not part of this code base (the files call only getObject()).
public class dateiuebertragung {
    public static Class<?> getObject() {
        return dateiuebertragung.class;
    }
}
