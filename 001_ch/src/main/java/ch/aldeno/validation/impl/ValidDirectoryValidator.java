/*
 * Accepts a non-null File that exists and is a directory when checked, so the result follows the
 * file system at each call.
 */
package ch.aldeno.validation.impl;

import ch.aldeno.validation.Constraint;

import java.io.File;

/**
 * Object is an existing directory.
 */
public class ValidDirectoryValidator implements Constraint<ValidDirectory, File> {

    @Override
    public void initialize(ValidDirectory constraintAnnotation) {
    }

    @Override
    public boolean isValid(File file) {
        return file != null && file.exists() && file.isDirectory();
    }

}
