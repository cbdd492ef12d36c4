package com.firebase.jobdispatcher;

/**
 * Stand-in for the job dispatcher's job description, as there is no dispatcher here; the app
 * reads nothing from it.
 */
public interface JobParameters {
}
