package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;

/**
 * A tag of a patient.
 */
public class PatientTag implements Serializable {
}
