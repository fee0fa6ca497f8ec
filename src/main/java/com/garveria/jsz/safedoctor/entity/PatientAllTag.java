package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;

/**
 * A tag with its patient count.
 */
public class PatientAllTag implements Serializable {
}
