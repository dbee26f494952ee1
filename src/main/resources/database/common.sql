-- Table of a company's common database, the one named in rentevik_controlhoraspersonal.common_database.
-- Load: mariadb -e 'CREATE DATABASE common1' && mariadb common1 < common.sql
CREATE TABLE IF NOT EXISTS common_trabajador (
  id_trabajador BIGINT NOT NULL PRIMARY KEY,
  id_empresa BIGINT NOT NULL,
  nombre_completo VARCHAR(255) NOT NULL,
  nombre VARCHAR(255),
  apellido1 VARCHAR(255),
  apellido2 VARCHAR(255),
  cif VARCHAR(255),
  numero_seguridad_social VARCHAR(255),
  clave_acceso VARCHAR(255),
  telefono_oficina1 VARCHAR(255),
  telefono_oficina2 VARCHAR(255),
  telefono_particular VARCHAR(255),
  fax VARCHAR(255),
  email VARCHAR(255),
  dia_nacimiento INT,
  mes_nacimiento INT,
  id_poblacion BIGINT,
  id_provincia BIGINT,
  id_pais BIGINT
);
