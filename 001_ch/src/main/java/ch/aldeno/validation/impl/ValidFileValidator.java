package ch.aldeno.validation.impl;

import ch.aldeno.validation.Constraint;

import java.io.File;

/**
 * Object is an existing file.
 */
public class ValidFileValidator implements Constraint<ValidFile, File> {

    @Override
    public void initialize(ValidFile constraintAnnotation) {
    }

    @Override
    public boolean isValid(File file) {
        // Checked against the file system at call time; null and directories fail.
        return file != null && file.isFile();
    }

}
