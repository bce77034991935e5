package br.com.normerio.revmundoestranhonoandroid3.utils;

/**
 * Opaque token an operation shows to the model object it modifies; compared by identity only.
 */
public final class ModificationKey {
}
