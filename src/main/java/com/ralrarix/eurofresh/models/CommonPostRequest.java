package com.ralrarix.eurofresh.models;

/**
 * Empty POST body: it has no fields, so Gson writes it as {}.
 */
public class CommonPostRequest {
}
