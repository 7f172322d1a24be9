/*
 * Subclasses FirebaseInstanceIdService without adding or overriding any member.
 */
package com.brivatix.watools.firebase;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIdService extends FirebaseInstanceIdService {

}
