package com.galsalia.oficinavirtual.pojo;

import java.io.Serializable;

public class Parameter implements Serializable {
}
