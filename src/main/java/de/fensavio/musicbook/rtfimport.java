package de.fensavio.musicbook;

// A module of the app that is not part of this code base.
public class rtfimport {
}
