/*
 * Accepts a non-null path string naming an existing directory at the time of the call; a path to a
 * plain file fails.
 */
package ch.aldeno.validation.impl;

import ch.aldeno.validation.Constraint;

import java.io.File;

/**
 * Path to directory must exist.
 */
public class ValidDirectoryStringValidator implements Constraint<ValidDirectoryString, String> {

    @Override
    public void initialize(ValidDirectoryString constraintAnnotation) {
    }

    @Override
    public boolean isValid(String file) {
        return file != null && new File(file).exists() && new File(file).isDirectory();
    }

}
