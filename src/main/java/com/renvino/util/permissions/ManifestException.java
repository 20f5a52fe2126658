/*
 * Unchecked exception thrown when permissions are missing from the manifest; one constructor
 * prefixes the message with a method name.
 */
package com.renvino.util.permissions;

final class ManifestException extends RuntimeException {

    ManifestException() {
        super("No permissions are registered in the manifest file");
    }

    ManifestException(final String method) {
        super(method + ": Permissions are not registered in the manifest file");
    }

}
